/*
 * Order preview response: ToOrder holds a prescription id, posting fee fields and detail lists
 * grouped under string keys. Each ToOrderDetailBean turns its price from fen into a yuan string.
 * Through isDisplayQH it also reports a state that is true for one fixed supplier, or for zero or
 * negative stock.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ToOrderResponse extends BaseResponse {

	public ToOrder data;

	public static class ToOrder {
		public String prescriptionId;
		public int postFee;
		public int postFreeLimit;
		public HashMap<String, List<ToOrderDetailBean>> details;


		public static class ToOrderDetailBean {
			public String supplierGoodsId; // string  商家商品ID
			public String supplierName; // string // 商家名称
			public String specification; // string  规格
			public String quantity;  // 数量
			public int number; // s  购买数量
			public int originNumber;
			public int times; // 数量 // 次数
			public Object periodNum;
			public String periodTime;  // "每1天"   //频率
			public int store; // 库存
			public String patients; // 病人
			public String drugId; // 商品id
			public String imageUrl;
			public int price; // 成本价
			public String title; // 标题
			public Object remark; // null  // 附注
			public Object method; // null   // 用法
			public String drugFactory;  //生产厂家
			public String unit;  // 单位
			public String packSpecification;
			public String manufacturer;  //规格
			public int costPrice;

			/**
			 * Returns true for one fixed supplier name whatever the stock. For any other supplier,
			 * including a null name, it returns true only when store is 0 or negative.
			 */
			public boolean isDisplayQH() {
				if("玄关健康".equals(supplierName)) { // 与商家的售价无关，故价格使用我们返回时,固定状态
					return true;
				}
				return store <= 0;
			}

			/**
			 *  价格以分为单位，转换为元
			 */
			public String getGoodsPrice() {
				// Divides by 100 with BigDecimal, so no floating-point rounding occurs: 1999 gives
				// "19.99", 150 gives "1.5", 100 gives "1".
				int originPrice = price;// 单位为: 分
				String strPrice = String.valueOf(originPrice);
				return new BigDecimal(strPrice).divide(new BigDecimal("100")).toPlainString();
			}
		}
	}
}
