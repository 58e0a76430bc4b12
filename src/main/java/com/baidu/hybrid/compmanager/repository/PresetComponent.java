/*
 * A Component that also carries a comma-separated list of preset file names. The list comes from
 * the "files" key of an org.json or Gson config, or is passed in directly. It is written to a
 * Parcel after the superclass fields and read back in the same order.
 */
package com.baidu.hybrid.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.hybrid.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class PresetComponent extends Component {

	private String presetFiles;

	public PresetComponent(JSONObject config, String compVersion)
			throws JSONException {
		super(config, compVersion);
		// getString throws JSONException when "files" is absent.
		this.presetFiles = config.getString("files");
	}

	public PresetComponent(JsonObject jsonObject, String compVersion) throws JsonParseException{
	    super(jsonObject, compVersion);
	    this.presetFiles = JsonUtil.getString(jsonObject, "files");
	}
	
	public PresetComponent(String compID, String version, String installDir,
			String compDirName, String presetFiles) {
		super(compID, version, installDir, 0, compDirName, null, 0, 0, 1, 0);
		this.presetFiles = presetFiles;
	}

	public String getRawPresetFiles() {
		return presetFiles;
	}

	public String[] getPresetFiles() {
		// Splits on commas; for example, "a.js,b.css" gives ["a.js", "b.css"]. String.split drops
		// trailing empty strings, and a null presetFiles makes this throw.
		return presetFiles.split(",");
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Must stay after super.writeToParcel, because the Parcel constructor reads the superclass
		// fields first and presetFiles last.
		out.writeString(presetFiles);
	}

	protected PresetComponent(Parcel in) {
		super(in);
		this.presetFiles = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild PresetComponent instances and arrays from a Parcel through the
	 * protected constructor.
	 */
	public static final Parcelable.Creator<PresetComponent> CREATOR = new Parcelable.Creator<PresetComponent>() {

		@Override
		public PresetComponent createFromParcel(Parcel source) {
			return new PresetComponent(source);
		}

		@Override
		public PresetComponent[] newArray(int size) {
			return new PresetComponent[size];
		}

	};

}
