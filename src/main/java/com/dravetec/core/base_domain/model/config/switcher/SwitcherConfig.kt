/*
 * Wraps the optional list of networks as a value object whose equality and hash depend on that
 * list alone.
 */
package com.dravetec.core.base_domain.model.config.switcher

class SwitcherConfig(val networks:List<Network>?): Any() {


    override fun toString(): String {
        return "SwitcherConfig(networks=$networks)"
    }

    override operator fun equals(that:Any?):Boolean {
        if((this === that)) {
            return true;
        }
        if(that !is SwitcherConfig) {
            return false;
        }
        if(this.networks != that.networks) {
            return false;
        }
        return true;
    }

    override fun hashCode():Int {
        // A null list hashes through Kotlin's nullable hashCode extension, which gives 0.
        return this.networks.hashCode()
    }
}
