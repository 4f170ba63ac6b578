/*
 * A ParcelableCommand joined to the downloads collection component. Its only override resolves
 * Koin through DownloadsCollectionScopeResolver.getKoinScope, with this command as the argument.
 */
package com.dravetec.microapp.downloadscollection.commands;

import com.dravetec.components.card.model.ParcelableCommand;
import com.dravetec.microapp.downloadscollection.di.DownloadsCollectionComponent;

public final class RenewCommand extends ParcelableCommand implements DownloadsCollectionComponent {

  @Override
  public org.koin.core.Koin getKoin() {
    return DownloadsCollectionComponent.DownloadsCollectionScopeResolver.getKoinScope(this);
  }
}
