/*
 * Builds Messages from two JSON assets, a localization response and a tracking mapping.
 * loadMessages parses both with Gson and zips them into one MessagesResponse.
 * MessagesResponseUnwrapper then maps that into Messages or fails with an error.
 */
package com.dravetec.data.repository

import android.content.Context
import com.dravetec.core.message.LocalizationResponse
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesResponse
import com.dravetec.core.utils.CoreUtils
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.local.message.cache.MessageCache
import com.dravetec.data.remote.RemoteDataSource
import com.dravetec.data.remote.mapping.messsage.MessageMapper
import com.dravetec.domain.repository.MessagesRepository
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import org.koin.core.component.inject

@Instrumented
internal class MessagesRepositoryImpl(
    private val cacheDataSourceTitles: MessageCache,
    private val cacheDataSourceTrackingMapping: MessageCache,
) : MessagesRepository,
    DataKoinComponent {

    private val remoteDataSource: RemoteDataSource by inject()
    private val context: Context by inject()

    /**
     * Single.just evaluates its argument at once, so both asset reads and Gson parses run on the
     * calling thread as soon as loadMessages is called. An exception from reading or parsing is
     * therefore thrown from this call rather than emitted through the Single. The localization
     * asset fills the first MessagesResponse slot and the tracking mapping fills the second.
     */
    override fun loadMessages(urlTitles: String, urlTrackingMapping: String): Single<Messages> = Single
        .zip(
        Single.just(Gson().fromJson(CoreUtils.readAssetFile(context, "localizationresponse.json"), LocalizationResponse::class.java)),
        Single.just(Gson().fromJson(CoreUtils.readAssetFile(context, "tracksmapping.json"), LocalizationResponse::class.java)),
        BiFunction<LocalizationResponse, LocalizationResponse, MessagesResponse> { first, second -> MessagesResponse(first, second) },
    )
        .flatMap(MessagesResponseUnwrapper)

    /**
     * When MessageMapper returns null, the result is Single.error with a plain Exception that has
     * no message, so subscribers cannot tell which part failed to map.
     */
    object MessagesResponseUnwrapper : Function<MessagesResponse, SingleSource<Messages>> {

        override fun apply(response: MessagesResponse): SingleSource<Messages> = MessageMapper()
            .convertNullable(response)
            ?.let { Single.just(it) }
            ?: Single.error(Exception())
    }
}
