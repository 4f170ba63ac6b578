/*
 * Holds receiver ids for production, QA and development, with the production id required and the
 * other two nullable. It is a value object: equals compares all three ids, and hashCode folds them
 * with 31, counting a null id as 0.
 */
package com.dravetec.core.config

class ReceiverId(val prodReceiverId: String,
                 val qaReceiverId: String?,
                 val devReceiverId: String?) : Any() {

    override fun toString(): String {
        return "ReceiverId(prodReceiverId=$prodReceiverId, qaReceiverId=$qaReceiverId, devReceiverId=$devReceiverId)"
    }

    override operator fun equals(that: Any?): Boolean {
        if ((this === that)) {
            return true;
        }
        if (that !is ReceiverId) {
            return false;
        }
        if (this.prodReceiverId != that.prodReceiverId) {
            return false;
        }
        if (this.qaReceiverId != that.qaReceiverId) {
            return false;
        }
        if (this.devReceiverId != that.devReceiverId) {
            return false;
        }
        return true;
    }

    override fun hashCode(): Int {
        // Example of the fold: with a production hash p and both other ids null, the result is
        // 31*(31*p+0)+0 = 961*p, wrapping on overflow.
        return (31 * (31 * this.prodReceiverId.hashCode() + (this.qaReceiverId?.hashCode() ?: 0)) + (this.devReceiverId
            ?.hashCode()
            ?: 0))
    }
}
