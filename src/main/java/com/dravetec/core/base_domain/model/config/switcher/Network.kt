/*
 * Groups an optional list of environments under a network name and alias, with value equality over
 * all three fields. Because environments is compared as a List, two networks are equal only when
 * they hold equal Environment entries in the same order.
 */
package com.dravetec.core.base_domain.model.config.switcher

class Network(val name:String?,
              val alias:String?,
              val environments:List<Environment>?):Any() {


    override fun toString(): String {
        return "Network(name="+ name +", alias="+ alias +", environments="+ environments +")"
    }

    override operator fun equals(that:Any?): Boolean {
        if((this === that)) {
            return true;
        }
        if(that !is Network) {
            return false;
        }
        if(name !=that.name) {
            return false;
        }
        if(alias !=that.alias) {
            return false;
        }
        if(environments !=that.environments) {
            return false;
        }
        return true;
    }

    override fun hashCode(): Int {
        // A null environments list adds 0, the same as a null name or alias, so a null list and an
        // empty list hash differently.
        return (31*(31*(
                (this.name?.hashCode()?: 0))+
                (this.alias?.hashCode()?:0))+
                (this.environments?.hashCode()?:0))

    }

}
