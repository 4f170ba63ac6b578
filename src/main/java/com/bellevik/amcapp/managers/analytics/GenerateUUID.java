/*
 * Lazily creates a single instance holding a random lowercase UUID made once per process, and
 * every getUUID call returns that same value and logs it.
 */
package com.bellevik.amcapp.managers.analytics;

import java.util.UUID;

import timber.log.Timber;

public class GenerateUUID {

    private static GenerateUUID _instance;
    private static String _UUID;

    public static GenerateUUID getInstance(){
        if(_instance == null){
            _instance = new GenerateUUID();
        }
        return _instance;
    }

    private GenerateUUID(){
        _UUID = UUID.randomUUID().toString().toLowerCase();
    }

    public String getUUID(){
        Timber.i(_UUID);
        return _UUID;
    }
}
