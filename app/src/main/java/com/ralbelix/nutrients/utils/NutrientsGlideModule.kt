package com.ralbelix.nutrients.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

// Glide's compiler generates GlideApp from this module.
@GlideModule
class NutrientsGlideModule : AppGlideModule()
