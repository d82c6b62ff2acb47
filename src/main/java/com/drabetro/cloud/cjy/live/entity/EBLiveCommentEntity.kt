/*
 * Event object holding a single boolean state that defaults to false.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class EBLiveCommentEntity(var state:Boolean = false) : Serializable{
}
