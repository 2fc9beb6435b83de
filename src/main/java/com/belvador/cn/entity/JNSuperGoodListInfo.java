/*
 * Declares no fields or methods, so an instance carries no data and only marks itself
 * Serializable.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class JNSuperGoodListInfo implements Serializable {
}
