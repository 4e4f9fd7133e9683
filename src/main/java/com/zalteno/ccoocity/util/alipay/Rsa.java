package com.zalteno.ccoocity.util.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * 支付宝订单签名（RSA，SHA1WithRSA）
 */
public class Rsa {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * @param content 订单信息
	 * @param privateKey Base64编码的PKCS8私钥
	 * @return Base64编码的签名
	 */
	public static String sign(String content, String privateKey) throws Exception {
		PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey));
		PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
		Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
		signature.initSign(priKey);
		signature.update(content.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}
}
