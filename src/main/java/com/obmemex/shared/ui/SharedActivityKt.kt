package com.obmemex.shared.ui
