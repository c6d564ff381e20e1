/* Stand-in for the host platform's IENOXIEFGraphicProperties, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFGraphicProperties {

	enum IEFGraphicPropertyType { Color, LineType, Opacity, Width }

	Boolean getInheritance(IEFGraphicPropertyType propertyType);

	int[] getColorRGB();

	void setColorRGB(int[] colorRGB, Boolean inherited);

	int getLineType();

	void setLineType(int lineType, Boolean inherited);

	int getOpacity();

	void setOpacity(int opacity, Boolean inherited);

	int getWidth();

	void setWidth(int width, Boolean inherited);

	Boolean getPick();

	void setPick(Boolean pick);

	Boolean getShow();

	void setShow(Boolean show);
}
