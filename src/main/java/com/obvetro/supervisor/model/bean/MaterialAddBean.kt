package com.obvetro.supervisor.model.bean

/**
 * Result of material/addMaterial; nothing reads its fields yet.
 */
class MaterialAddBean
