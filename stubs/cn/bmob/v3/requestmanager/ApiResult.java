// Stand-in for the cloud client SDK's answer envelope: a result block (code, message) and data.
package cn.bmob.v3.requestmanager;

import com.google.gson.JsonElement;

public class ApiResult {

	public static class Result {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	private Result result;
	private JsonElement data;

	public Result getResult() {
		return result;
	}

	public JsonElement getData() {
		return data;
	}
}
