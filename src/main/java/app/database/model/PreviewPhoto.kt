/*
 * Holds a photo path with mine defaulting to -1 and mutable current and selected flags, and is
 * Serializable.
 */
package app.database.model

import java.io.Serializable

data class PreviewPhoto(val path:String,val mine:Int = -1,var isCurrent:Boolean = false,var isSelect:Boolean =  true):Serializable{
}
