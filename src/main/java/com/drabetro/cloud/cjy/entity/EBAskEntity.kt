/*
 * Class with no fields; ContainerFragment receives its instances as EventBus events in
 * afterAskSubmitSuccess.
 */
package com.drabetro.cloud.cjy.entity

import java.io.Serializable

class EBAskEntity : Serializable
