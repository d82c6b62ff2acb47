package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * 接口数据实体的基类
 */
public class BaseDataEntity implements Serializable {
}
