// Stand-in for comScore's publisher configuration (com.comscore, not served by any registry).
package com.comscore

class PublisherConfiguration private constructor(val publisherId: String?) {
    class Builder {
        private var publisherId: String? = null
        fun publisherId(id: String?) = apply { publisherId = id }
        fun build() = PublisherConfiguration(publisherId)
    }
}
