package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface IENOIEFPathEntity {
	// 'key' (full path)
	public String getPathValue();

	// 'value'
	public ENOIEFObjectItf getValueObject();
}
