/*
 * Builds and holds the network and repository objects for the external flow, using ExternalModule
 * as the factory. configure must run before any lateinit field is read. It creates the
 * RetrofitClient and Retrofit first. Only when Retrofit is non-null does it create the API,
 * headers builder, data source, auth saver and repository, each wired from the ones before it.
 */
package com.dranotix.authenticationsdk.internal.external.di

import android.content.Context
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.external.data.datasources.ExternalDataSource
import com.dranotix.authenticationsdk.internal.external.data.remote.api.ExternalAPI
import com.dranotix.authenticationsdk.internal.external.data.repositories.ExternalRepository
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import com.dranotix.authenticationsdk.internal.networking.RetrofitClient
import retrofit2.Retrofit

internal class ExternalConfiguration {

    /**
     * Stays null if the client returns no Retrofit; in that case every lateinit field below stays
     * unset, and reading one throws UninitializedPropertyAccessException.
     */
    var retrofit: Retrofit? = null
    private val module = ExternalModule()
    lateinit var externalAPI: ExternalAPI
    lateinit var headersBuilder: HeadersBuilder
    lateinit var retrofitClient: RetrofitClient
    lateinit var externalDataSource: ExternalDataSource
    lateinit var externalRepository: ExternalRepository
    lateinit var authDataSaver: AuthDataSaver

    fun configure(
        context: Context,
        environment: TMXDeploymentEnvironment,
        region: TMXDeploymentRegion,
        uniqueId: String,
        apiKey: String,
        authRepository: AuthRepository
    ) {
        retrofitClient = module.provideRetrofitClient(environment = environment, region = region)
        retrofit = module.provideRetrofit(context = context, retrofitClient = retrofitClient)

        retrofit?.let { retrofit ->
            externalAPI = module.provideExternalAPI(retrofit = retrofit)
            headersBuilder = module.provideHeadersBuilder(uniqueId, apiKey)
            externalDataSource = module.provideExternalDataSource(externalAPI = externalAPI, apiKey = apiKey, headersBuilder = headersBuilder)
            // The apiKey serves as the clientId here, the same value given to the headers builder
            // and the data source.
            authDataSaver = AuthDataSaver(authRepository = authRepository, clientId = apiKey)
            externalRepository = module.provideExternalRepository(externalDataSource = externalDataSource, authDataSaver = authDataSaver)

        }
    }
}
