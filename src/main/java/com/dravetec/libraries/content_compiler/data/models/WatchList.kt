/*
 * Holds three ids, an attribute type, two Long timestamps and an optional list of nested entries.
 */
package com.dravetec.libraries.content_compiler.data.models

data class WatchList(
       val accountId:String?,
       val profileId:String?,
       val serviceId:String?,
       val attributeType:String?,
       val dateCreated:Long?,
       val dateUpdated:Long?,
       val attributeData:List<AttributeData>?
){
       /**
        * Only nid is non-null here, so every entry needs one.
        */
       data class AttributeData(
              val nid:String,
              val type:String?,
              val eventTime:Long?,
              val transcatonId:Int?
       )
}
