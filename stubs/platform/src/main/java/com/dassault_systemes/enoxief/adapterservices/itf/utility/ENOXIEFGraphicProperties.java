/* Stand-in for the host platform's IENOXIEFGraphicProperties implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;

final class ENOXIEFGraphicProperties implements IENOXIEFGraphicProperties {

	private final Map<IEFGraphicPropertyType, Boolean> inheritance = new EnumMap<>(IEFGraphicPropertyType.class);
	private int[] colorRGB;
	private int lineType;
	private int opacity;
	private int width;
	private Boolean pick;
	private Boolean show;

	@Override
	public Boolean getInheritance(IEFGraphicPropertyType propertyType) {
		return inheritance.get(propertyType);
	}

	@Override
	public int[] getColorRGB() {
		return colorRGB;
	}

	@Override
	public void setColorRGB(int[] colorRGB, Boolean inherited) {
		this.colorRGB = colorRGB;
		inheritance.put(IEFGraphicPropertyType.Color, inherited);
	}

	@Override
	public int getLineType() {
		return lineType;
	}

	@Override
	public void setLineType(int lineType, Boolean inherited) {
		this.lineType = lineType;
		inheritance.put(IEFGraphicPropertyType.LineType, inherited);
	}

	@Override
	public int getOpacity() {
		return opacity;
	}

	@Override
	public void setOpacity(int opacity, Boolean inherited) {
		this.opacity = opacity;
		inheritance.put(IEFGraphicPropertyType.Opacity, inherited);
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width, Boolean inherited) {
		this.width = width;
		inheritance.put(IEFGraphicPropertyType.Width, inherited);
	}

	@Override
	public Boolean getPick() {
		return pick;
	}

	@Override
	public void setPick(Boolean pick) {
		this.pick = pick;
	}

	@Override
	public Boolean getShow() {
		return show;
	}

	@Override
	public void setShow(Boolean show) {
		this.show = show;
	}

	@Override
	public String toString() {
		return "ENOXIEFGraphicProperties[color=" + Arrays.toString(colorRGB) + ", lineType=" + lineType + ", opacity="
				+ opacity + ", width=" + width + ", pick=" + pick + ", show=" + show + ", inherited=" + inheritance
				+ "]";
	}
}
