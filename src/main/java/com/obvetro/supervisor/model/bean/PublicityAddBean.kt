package com.obvetro.supervisor.model.bean

/**
 * Result of projectPublic/addProjectPublic: the QR code of the new publicity page.
 */
data class PublicityAddBean(val qrUrl: String? = null)
