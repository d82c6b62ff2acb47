package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 字体大小的改变 相关实体类
 */
public class ChangeFontSizeEntity implements Serializable {
}
