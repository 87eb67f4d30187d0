package com.nornerel.jfwyapp.base;

/**
 * 基类的model 接口
 */

public interface BaseModel {
}
