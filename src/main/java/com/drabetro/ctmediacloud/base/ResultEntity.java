package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * 接口结果实体的基类（只关心成功与否的接口直接用它）
 */
public class ResultEntity implements Serializable {
}
