package com.pelvolio.sdk.core.mediaplayer;
