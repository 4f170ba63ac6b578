package com.dravetec.libraries.auth.amcn.base.data.source.remote

/**
 * The auth service's calls for AMC+ accounts, under the name the provider uses.
 */
typealias AmcPlusRemoteDataSource = AmcPlusAuthNetworkApi
