/*
 * Holds one named environment entry with an optional value and alias plus a default flag, and
 * compares it by value. equals checks all four fields in turn, and hashCode folds the same four,
 * so equal entries always hash alike.
 */
package com.dravetec.core.base_domain.model.config.switcher

class Environment(val name:String?,
                  val value:String?,
                  val alias:String?,
                  val isDefault:Boolean): Any() {

    override fun toString(): String {
        return "Environment(name="+ name +", value="+ value +", alias="+ alias +", default="+ isDefault +")"
    }

    override operator fun equals(that:Any?): Boolean {
        if((this === that)) {
            return true;
        }
        if(that !is Environment) {
            return false;
        }
        if(name != that.name) {
            return false;
        }
        if(value != that.value) {
            return false;
        }
        if(alias != that.alias) {
            return false;
        }
        if(isDefault != that.isDefault) {
            return false;
        }
        return true;
    }

    override fun hashCode(): Int {
        // Folds name, value and alias with the multiplier 31, counting a null as 0, then adds 1
        // for a default entry. An all-null, non-default entry therefore hashes to 0.
        return (31*(31*(31*(
              (this.name?.hashCode()?: 0))+
              (this.value?.hashCode()?: 0))+
              (this.alias?.hashCode()?: 0))+
              if(isDefault) 1 else 0)
    }

}
