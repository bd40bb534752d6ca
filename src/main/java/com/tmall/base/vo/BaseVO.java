package com.tmall.base.vo;

import android.os.Parcelable;

/**
 * @Description: 基础值对象
 */
public abstract class BaseVO implements Parcelable {
}
