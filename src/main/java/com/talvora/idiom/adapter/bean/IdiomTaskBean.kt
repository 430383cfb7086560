/*
 * Level number and red-dot flag for one tile in IdiomRoundAdapter.
 */
package com.talvora.idiom.adapter.bean

import java.io.Serializable

data class IdiomTaskBean(var itemLevel: Int, var isRed: Boolean) : Serializable
