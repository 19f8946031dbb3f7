/*
 * Photo picker options: selection limit, multi-select flag, size, watermarks and several
 * string-coded settings.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.imsdk.entity.PhotosParams.WaterMarkParams;

import java.util.ArrayList;

public class PhotosParams {
	
	public int maxPicsNumber;//最大选择数量

	public int haveSelect;//是否开启多选
	
	public Size size;//图片尺寸
	
	public ArrayList<WaterMarkParams> waterMark;//水印
	
	public String qualityPercentage;//图片相关：  0--原始大小,1：50%,2:30%
	
	public String base64;//图片相关：  1--图片返回转换成base64格式  ,0--不需要转换,默认不转换
	
	public String isHttps;//true(https),false(http),默认http
	
	public String quality;//ORIGINAL(原始质量),LOW(较低质量),NORMAL(中等质量)，HIGH（高质量），默认NORMAL
	
	public String returnType;
	
	public String userChangeOri;//图片相关 ：1 -- 接口就算传压缩比例，在拍后原图时候，用户也可以更改压缩比例 ，0-- 用户不可以更改，默认是0
	
	/**
	 * Non-static inner class, so a Size can only be created through an enclosing PhotosParams
	 * instance.
	 */
	public class Size{
		
		public int width;
		public int height;
	}
}
