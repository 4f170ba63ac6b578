package com.bellevik.amcapp.managers;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.models.MVPDProvider;

import java.util.ArrayList;

/**
 * Manager class responsible for sharing and keeping the mvpd providers
 */
public class MVPDManager {

    /////////////////// MEMBERS //////////////////////

    private static MVPDManager _instance = new MVPDManager();

    /**
     * Null until setMvpdProviders runs, and mvpdProviderWithMvpd and getProviders read it
     * directly, so set it first. Lookups compare Mvpd ids case-insensitively and return the first
     * match, or null.
     */
    private ArrayList<MVPDProvider> mvpdProviders;


    ////////////////// GETTER & SETTERS //////////////////

    public static MVPDManager getInstance() {

        return _instance;
    }

    public ArrayList<MVPDProvider> getMvpdProviders() {
        return mvpdProviders;
    }

    /**
     * Stores the caller's list itself, so any later changes to it are shared by both sides.
     */
    public void setMvpdProviders(ArrayList<MVPDProvider> mvpdProviders) {
        this.mvpdProviders = mvpdProviders;
    }

    ////////////////// PUBLIC METHODS //////////////////

    public MVPDProvider mvpdProviderWithMvpd(Mvpd provider){

        //Check that there are saved mvpd providers
        if(!this.mvpdProviders.isEmpty()) {

            //Loop all saved providers
            for(MVPDProvider p: mvpdProviders){
                //Check that the provider id match
                if(provider.getId().equalsIgnoreCase(p.getMvpd().getId())){
                    //Return the provider
                    return p;
                }
            }

        }
        //Return provider not found
        return null;

    }

    /**
     * Builds a new list on each call, in the same order as the stored providers.
     */
    public ArrayList<Mvpd> getProviders() {

        ArrayList<Mvpd> mvpdProv = new ArrayList<Mvpd>();

        for (MVPDProvider mvpdProvider : mvpdProviders) {
            mvpdProv.add(mvpdProvider.getMvpd());
        }

        return mvpdProv;
    }
}
