/*
 * Persists pass storage on the device in two ways. Each client's application object is serialized
 * into its own private app file, named by the SHA-1 hash of the client id taken from the requestor
 * string. The shared storage map is written both to a local database file and to a global database
 * reached through a content URI. The constructor registers and initializes the global resolver and
 * then loads the map, preferring the global copy and using the local file only when no global URI
 * is available. Any failure to find the global file resets it through GlobalStorageResolver.
 */
package com.adobe.adobepass.accessenabler.services.storage.android;

import android.content.Context;
import android.net.Uri;

import com.adobe.adobepass.accessenabler.models.PassApplication;
import com.adobe.adobepass.accessenabler.services.storage.PassStorage;
import com.adobe.adobepass.accessenabler.services.storage.android.global.GlobalStorageProvider;
import com.adobe.adobepass.accessenabler.services.storage.android.global.GlobalStorageResolver;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

@Instrumented
public class FileStorageManager extends PassStorage {

    public Context context;
    public final static String TAG =
            "com.adobe.adobepass.accessenabler.services.storage.android.a";
    /**
     * The order matters: the resolver must be registered and initialized before loadStorage asks
     * it for the database URI.
     */
    public FileStorageManager(Context context) {
        this.context = context;
        setStorageMap(new HashMap<>());
        setBucketMap(new HashMap<>());
        GlobalStorageResolver.registerProvider(context, GlobalStorageProvider.contentUri.toString());
        GlobalStorageResolver.initialize(context);
        loadStorage();
    }

    @Override
    public void saveClientInfo(final String requestor, final PassApplication app) {
        try {
            final String clientId = CryptoHttpUtils.getClientId(requestor);
            if (clientId == null) {
                return;
            }

            String hashedClientId = CryptoHttpUtils.hash(clientId, "SHA-1");

            // MODE_PRIVATE replaces any earlier file of the same name, so each client id keeps a
            // single saved object.
            FileOutputStream fileStream = context.openFileOutput(hashedClientId, Context.MODE_PRIVATE);
            ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(app);
            objectStream.close();
        } catch (IOException e) {
            LogInstrumentation.d(TAG, "Unable to write client_id on device");
        }
    }

    @Override
    public void saveStorage() {
        FileOutputStream localFileStream;
        try {
            // The local copy is written first and on its own; a failure here is logged, and the
            // global write is still attempted.
            File fileDir = new File(GlobalStorageProvider.localDatabasePath);
            localFileStream = new FileOutputStream(fileDir);

            LogInstrumentation.d(TAG, "WRITE to LOCAL database: " + GlobalStorageProvider.localDatabasePath);

            try (localFileStream) {
                writeStorageStream(localFileStream);
            }

        } catch (Exception e) {
            LogInstrumentation.e(TAG, "ERROR writing to LOCAL database: " + e.toString());
        }

        FileDescriptor globalFD = null;
        FileOutputStream globalFileStream;
        Uri globalDBUri = GlobalStorageResolver.getDatabaseUri(context);
        LogInstrumentation.d(TAG, "WRITE to GLOBAL database: " + globalDBUri);

        try {
            // Any failure while opening or writing the global copy, including a null descriptor,
            // is caught below; only FileNotFoundException also triggers resetDatabase.
            globalFD = context.getContentResolver().openFileDescriptor(globalDBUri, "w").getFileDescriptor();
            globalFileStream = new FileOutputStream(globalFD);

            try (globalFileStream) {
                writeStorageStream(globalFileStream);
            }
        } catch (Exception e) {
            LogInstrumentation.e(TAG, "ERROR writing to GLOBAL database: " + e.toString());
            if (e instanceof FileNotFoundException) {
                GlobalStorageResolver.resetDatabase(context);
            }
        }
    }
    /**
     * Replaces the storage map only when the stream holds a non-null object, so an empty read
     * keeps the current map.
     */
    public final void readStorageStream(FileInputStream stream) throws Exception {
        ObjectInputStream objStream = new ObjectInputStream(stream);
        HashMap storageContent = (HashMap) objStream.readObject();
        if (storageContent != null) {
            setStorageMap(storageContent);
            LogInstrumentation.d(TAG, "Read: " + storageContent);
        }

        stream.close();
        objStream.close();
    }
    /**
     * Serializes the whole storage map as one object, which readStorageStream expects back as a
     * HashMap.
     */
    public final void writeStorageStream(FileOutputStream stream) throws Exception {
        ObjectOutputStream objStream = new ObjectOutputStream(stream);
        objStream.writeObject(getStorageMap());
        LogInstrumentation.d(TAG, "Write: " + getStorageMap());

        stream.close();
        objStream.close();
    }

    @Override
    public PassApplication getClientInfo(String requestor) {
        try {
            final String clientId = CryptoHttpUtils.getClientId(requestor);
            if (clientId == null) {
                return null;
            }
            //Open the file associated with hashed requestor (client id)
            try (FileInputStream fileStream = context.openFileInput(CryptoHttpUtils.hash(clientId, "SHA-1"));
                 ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
                // Reads back the object written by saveClientInfo under the same hashed file name.
                return (PassApplication) inputStream.readObject();
            }
        } catch (FileNotFoundException e) {
            // A missing file simply means nothing was saved for this client, so null is returned.
            LogInstrumentation.d(TAG, "No previous client_id saved");
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void removeClientInfo(String requestor) {
        final String clientId = CryptoHttpUtils.getClientId(requestor);
        if (clientId == null) {
            return;
        }

        // Deletes only the per-client file; the shared storage map is left untouched.
        context.deleteFile(CryptoHttpUtils.hash(clientId, "SHA-1"));
    }

    /**
     * Does nothing here; the constructor calls loadStorage itself.
     */
    @Override
    public void importStorage() {
    }

    @Override
    public void loadStorage() {
        Uri globalDBUri = GlobalStorageResolver.getDatabaseUri(context);
        LogInstrumentation.d(TAG, "READ from GLOBAL database: " + globalDBUri);
        // The local file is read only when the resolver returns no global URI; if the global read
        // fails, the local file is not tried.
        if (globalDBUri != null) {
            FileDescriptor globalFD;
            FileInputStream globalFileStream;
            try {
                globalFD = context.getContentResolver().openFileDescriptor(globalDBUri, "r").getFileDescriptor();
                globalFileStream = new FileInputStream(globalFD);

                try (globalFileStream) {
                    readStorageStream(globalFileStream);
                }
            } catch (Exception e) {
                LogInstrumentation.e(TAG, "ERROR reading from GLOBAL database: " + e.toString());
                if (e instanceof FileNotFoundException) {
                    GlobalStorageResolver.resetDatabase(context);
                }
            }
        } else {
            LogInstrumentation.d(TAG, "ERROR reading from GLOBAL database.");
            FileInputStream localFileStream;
            try {
                File fileDir = new File(GlobalStorageProvider.localDatabasePath);
                localFileStream = new FileInputStream(fileDir);

                LogInstrumentation.d(TAG, "READ from LOCAL database: " + GlobalStorageProvider.localDatabasePath);

                try (localFileStream) {
                    readStorageStream(localFileStream);
                }

            } catch (Exception e) {
                LogInstrumentation.e(TAG, "ERROR reading from LOCAL database: " + e.toString());
            }
        }
    }

}
