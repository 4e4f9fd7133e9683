package com.zalteno.ccoocity.util.alipay;

/**
 * 支付宝返回结果，如 resultStatus={9000};memo={...};result={...success="true"...}
 */
public class Result {

	private String rawResult;

	/** 状态码对应的说明 */
	public String resultStatus;
	public String memo;
	public String result;
	/** 支付成功（状态9000且result中success="true"） */
	public boolean isSignOk = false;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			resultStatus = "支付失败";
			return;
		}
		String status = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
		resultStatus = statusText(status);
		isSignOk = "9000".equals(status) && result != null && result.contains("success=\"true\"");
	}

	private static String statusText(String status) {
		if ("9000".equals(status)) {
			return "支付成功";
		} else if ("8000".equals(status)) {
			return "正在处理中";
		} else if ("4000".equals(status)) {
			return "系统异常";
		} else if ("4001".equals(status)) {
			return "数据格式不正确";
		} else if ("4003".equals(status)) {
			return "该用户绑定的支付宝账户被冻结或不允许支付";
		} else if ("4004".equals(status)) {
			return "该用户已解除绑定";
		} else if ("4005".equals(status)) {
			return "绑定失败或没有绑定";
		} else if ("4006".equals(status)) {
			return "订单支付失败";
		} else if ("4010".equals(status)) {
			return "重新绑定账户";
		} else if ("6000".equals(status)) {
			return "支付服务正在进行升级操作";
		} else if ("6001".equals(status)) {
			return "用户中途取消支付操作";
		} else if ("7001".equals(status)) {
			return "网页支付失败";
		}
		return "其他错误";
	}

	/** key={value} 中的value */
	private static String getValue(String src, String key) {
		String prefix = key + "={";
		int start = src.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = src.indexOf("}", start);
		if (key.equals("result")) {
			end = src.lastIndexOf("}");
		}
		return end < start ? null : src.substring(start, end);
	}
}
