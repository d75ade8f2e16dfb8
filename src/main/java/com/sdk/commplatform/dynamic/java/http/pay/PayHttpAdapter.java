/*
 * Sends the pay requests and maps each answer onto its callback. Four requests use split handlers:
 * the success side parses the answer into one model, and failure is reported without a code.
 * createPay always parses the answer and ignores the transport code. directPay decides on the
 * code, but on failure first stores the parsed answer in Commplatform's shared lastOperation, so
 * anything reading that field must run after directPayFail has been called.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

import java.util.Collections;

/**
 * Pay requests: order query, pay creation and confirmation, pay SMS, game-coin balance and SKU details.
 */
public class PayHttpAdapter {

    public static void checkPay(String orderNo, CheckPaySuccessCallback cb) {
        // The action actually sent is getOrder, keyed by orderNo.
        HttpRequest.send("getOrder", HttpRequest.params("orderNo", orderNo), cb,
                xml -> cb.checkPaySuccess(XmlModelParser.parse(xml, CheckPayResultModel.class)), code -> cb.checkPayFail());
    }

    /** Decided by the answer's operResultCode. */
    public static void createPay(CreatePayModel model, CreatePayCallback cb) {
        HttpRequest.send("createPay", HttpRequest.fields(model), cb, (code, xml) -> {
            // Parsed for both outcomes, so the failure callback also receives the server's answer
            // model.
            CreatePayResultModel result = XmlModelParser.parse(xml, CreatePayResultModel.class);
            if (result.operResultCode == 0) {
                cb.createPaySuccess(result);
            } else {
                cb.createPayFail(result);
            }
        });
    }

    /** A failure answer becomes Commplatform's lastOperation, whose operDesc the failure report gives. */
    public static void directPay(String orderId, String verifyCode, DirectPayCallback cb) {
        HttpRequest.send("directPay", HttpRequest.params("orderId", orderId, "verifyCode", verifyCode), cb, (code, xml) -> {
            // Parsed before branching; the success path hands the model over, and the failure path
            // only stores it.
            UnipayExtResultModel result = XmlModelParser.parse(xml, UnipayExtResultModel.class);
            if (code == 0) {
                cb.directPaySuccess(result);
            } else {
                // Written before directPayFail so the callback can already read it; each failure
                // replaces the previous value.
                Commplatform.getInstance().lastOperation = result;
                cb.directPayFail();
            }
        });
    }

    public static void getVirtualBalance(GetVirtualBalanceCallback cb) {
        // Sends no parameters; the balance model is built from the whole answer.
        HttpRequest.send("getVirtualBalance", Collections.emptyMap(), cb,
                xml -> cb.getVirtualBalanceSuccess(XmlModelParser.parse(xml, GetVirtualBalanceModel.class)),
                code -> cb.getVirtualBalanceFail());
    }

    public static void querySkuDetail(String productIds, QuerySkuDetailCallback cb) {
        // productIds is sent as one string parameter, so several ids must already be combined into
        // that single value.
        HttpRequest.send("querySkuDetail", HttpRequest.params("productIds", productIds), cb,
                xml -> cb.querySkuDetailSuccess(XmlModelParser.parse(xml, SkuDetailResultModel.class)),
                code -> cb.querySkuDetailFail());
    }

    public static void sendSms(String orderId, String phoneNumber, SendSmsCallback cb) {
        HttpRequest.send("sendSms", HttpRequest.params("orderId", orderId, "phoneNumber", phoneNumber), cb,
                xml -> cb.sendSmsSuccess(XmlModelParser.parse(xml, SendSmsResultModel.class)), code -> cb.sendSmsFail());
    }
}
