/*
 * Order data built with chained setters and converted to and from a Bundle so it can pass between
 * the game, the SDK and the game service. toBundle writes every field under a fixed key, and
 * fromBundle reads the same keys back, so fromBundle(toBundle()) gives the same field values. Only
 * the order id has a getter; the other fields are reached through the Bundle.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

/**
 * 订单信息，以 Bundle 在游戏、SDK 与游戏服务之间传递
 */
public class MzBuyInfo {
    private int buyCount;
    private String cpUserInfo;
    private String orderAmount;
    private String orderId;
    private String perPrice;
    private String productBody;
    private String productId;
    private String productSubject;
    private String productUnit;
    private String sign;
    private String signType;
    private long createTime;
    private String appid;
    private String userUid;
    /**
     * payType is not interpreted here; it is copied as is under pay_type.
     */
    private int payType;

    /**
     * Each setter stores its value and returns this, so calls can be chained, as fromBundle does.
     */
    public MzBuyInfo setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        return this;
    }

    public MzBuyInfo setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
        return this;
    }

    public MzBuyInfo setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
        return this;
    }

    public MzBuyInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public MzBuyInfo setPerPrice(String perPrice) {
        this.perPrice = perPrice;
        return this;
    }

    public MzBuyInfo setProductBody(String productBody) {
        this.productBody = productBody;
        return this;
    }

    public MzBuyInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public MzBuyInfo setProductSubject(String productSubject) {
        this.productSubject = productSubject;
        return this;
    }

    public MzBuyInfo setProductUnit(String productUnit) {
        this.productUnit = productUnit;
        return this;
    }

    public MzBuyInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public MzBuyInfo setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    public MzBuyInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public MzBuyInfo setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public MzBuyInfo setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public MzBuyInfo setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * All fifteen keys are always written, null strings included. Several keys differ from the
     * field names, for example orderAmount goes under total_price and orderId under cp_order_id.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // buyCount and payType are written as ints and createTime as a long, so readers must use
        // getInt and getLong rather than getString.
        bundle.putInt("buy_count", buyCount);
        bundle.putString("cp_user_info", cpUserInfo);
        bundle.putString("total_price", orderAmount);
        bundle.putString("cp_order_id", orderId);
        bundle.putString("product_per_price", perPrice);
        bundle.putString("product_body", productBody);
        bundle.putString("product_id", productId);
        bundle.putString("product_subject", productSubject);
        bundle.putString("product_unit", productUnit);
        bundle.putString("sign", sign);
        bundle.putString("sign_type", signType);
        bundle.putLong("create_time", createTime);
        // appid goes under app_id here, while MzBuyInfoExtend adds a separate appid key.
        bundle.putString("app_id", appid);
        bundle.putString("user_uid", userUid);
        bundle.putInt("pay_type", payType);
        return bundle;
    }

    /**
     * Keys missing from the Bundle read as 0 for buy_count, create_time and pay_type and as null
     * for the strings, so a partial Bundle still builds an order.
     */
    public static MzBuyInfo fromBundle(Bundle bundle) {
        return new MzBuyInfo().setBuyCount(bundle.getInt("buy_count"))
                .setCpUserInfo(bundle.getString("cp_user_info"))
                .setOrderAmount(bundle.getString("total_price"))
                .setOrderId(bundle.getString("cp_order_id"))
                .setPerPrice(bundle.getString("product_per_price"))
                .setProductBody(bundle.getString("product_body"))
                .setProductId(bundle.getString("product_id"))
                .setProductSubject(bundle.getString("product_subject"))
                .setProductUnit(bundle.getString("product_unit"))
                .setSign(bundle.getString("sign"))
                .setSignType(bundle.getString("sign_type"))
                .setCreateTime(bundle.getLong("create_time"))
                .setAppid(bundle.getString("app_id"))
                .setUserUid(bundle.getString("user_uid"))
                .setPayType(bundle.getInt("pay_type"));
    }
}
