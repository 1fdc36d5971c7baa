package com.dranotix.authenticationsdk

/**
 * The backend deployment to talk to; each has its own list of base URLs in the resources.
 */
enum class TMXDeploymentEnvironment {
    /**
     * Each value needs its own base URL array in RetrofitClient.
     */
    Production,
    Staging
}
