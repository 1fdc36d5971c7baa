/*
 * Creates the dependencies of the external flow through plain factory methods that keep no state,
 * so each call returns a new object. Callers pass the results along in order: client to Retrofit,
 * Retrofit to the API, the API and headers builder to the data source, and the data source with an
 * AuthDataSaver to the repository.
 */
package com.dranotix.authenticationsdk.internal.external.di

import android.content.Context
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.external.data.datasources.ExternalDataSource
import com.dranotix.authenticationsdk.internal.external.data.remote.ExternalNetworkDataSource
import com.dranotix.authenticationsdk.internal.external.data.remote.api.ExternalAPI
import com.dranotix.authenticationsdk.internal.external.data.repositories.ExternalRepository
import com.dranotix.authenticationsdk.internal.external.domain.ExternalRepositoryImpl
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import com.dranotix.authenticationsdk.internal.networking.RetrofitClient
import retrofit2.Retrofit

class ExternalModule {

    fun provideRetrofitClient(environment: TMXDeploymentEnvironment, region: TMXDeploymentRegion): RetrofitClient {
        return RetrofitClient.Builder()
            .environment(environment)
            .region(region)
            .build()
    }

    /**
     * Returns whatever the client gives, which may be null, so callers must check it before
     * calling provideExternalAPI.
     */
    fun provideRetrofit(context: Context, retrofitClient: RetrofitClient): Retrofit? {
        return retrofitClient.getRetrofit(context)
    }

    /**
     * Retrofit.create returns a proxy that implements the ExternalAPI interface from its
     * annotations.
     */
    fun provideExternalAPI(retrofit: Retrofit): ExternalAPI {
        return retrofit.create(ExternalAPI::class.java)
    }

    fun provideHeadersBuilder(uniqueId: String, apiKey: String): HeadersBuilder {
        return HeadersBuilder(uniqueId, apiKey)
    }

    /**
     * Returns the network implementation behind the ExternalDataSource interface.
     */
    fun provideExternalDataSource(externalAPI: ExternalAPI, apiKey: String, headersBuilder: HeadersBuilder): ExternalDataSource {
        return ExternalNetworkDataSource(externalAPI, apiKey, headersBuilder)
    }

    fun provideExternalRepository(externalDataSource: ExternalDataSource, authDataSaver: AuthDataSaver): ExternalRepository {
        return ExternalRepositoryImpl(externalDataSource, authDataSaver)
    }
}
