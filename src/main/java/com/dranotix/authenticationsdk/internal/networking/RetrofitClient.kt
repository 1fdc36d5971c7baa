/*
 * The Builder defaults to Production and US. getRetrofit reads the environment's string array of
 * base URLs, takes the entry at the region's ordinal, parses it with OkHttp, and builds a new
 * Retrofit with a Moshi converter on every call.
 */
package com.dranotix.authenticationsdk.internal.networking

import android.content.Context
import com.dranotix.authenticationsdk.R
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds Retrofit on the base URL set for the environment and region.
 */
class RetrofitClient private constructor(
    private val environment: TMXDeploymentEnvironment,
    private val region: TMXDeploymentRegion
) {

    /**
     * Returns null when no valid base URL is set for the environment and region.
     */
    fun getRetrofit(context: Context): Retrofit? {
        val baseUrls = context.resources.getStringArray(
            when (environment) {
                TMXDeploymentEnvironment.Production -> R.array.auth_production_base_urls
                TMXDeploymentEnvironment.Staging -> R.array.auth_staging_base_urls
            }
        )
        // For example, Staging with UK has ordinal 1, so it needs at least two entries in
        // auth_staging_base_urls. A shorter array, or an entry that does not parse as a URL, ends
        // in null.
        val baseUrl = baseUrls.getOrNull(region.ordinal)?.toHttpUrlOrNull() ?: return null
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    /**
     * The constructor is private, so instances are made only through this builder.
     */
    class Builder {
        private var environment = TMXDeploymentEnvironment.Production
        private var region = TMXDeploymentRegion.US

        fun environment(environment: TMXDeploymentEnvironment) = apply { this.environment = environment }

        fun region(region: TMXDeploymentRegion) = apply { this.region = region }

        fun build() = RetrofitClient(environment, region)
    }
}
