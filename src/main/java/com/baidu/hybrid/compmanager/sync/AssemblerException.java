/*
 * Checked exception carrying an AssembleError whose code and message the getters return, with
 * optional detail text kept as the ordinary exception message.
 */
package com.baidu.hybrid.compmanager.sync;

public class AssemblerException extends Exception {

	private AssembleError assembleError;

	public AssemblerException(AssembleError assembleError) {
		super();
		this.assembleError = assembleError;
	}
	
	public AssemblerException(AssembleError assembleError, String detailMsg) {
		super(detailMsg);
		this.assembleError = assembleError;
	}

	public int getErrorCode() {
		return assembleError.getErrorCode();
	}

	public String getErrorMsg() {
		return assembleError.getErrorMsg();
	}

}
