package com.zalvania.bangongli.module.camera

/** Combination of system UI visibility flags used for immersive full screen mode */
const val FLAGS_FULLSCREEN = 4871
