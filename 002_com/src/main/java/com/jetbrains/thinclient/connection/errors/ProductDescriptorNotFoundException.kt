package com.jetbrains.thinclient.connection.errors

import com.jetbrains.rd.platform.codeWithMe.W.j

/** The client knows no product descriptor for the product the host runs. */
class ProductDescriptorNotFoundException(val productInfo: j) : Exception("no product descriptor for ${productInfo.W()} ${productInfo.d()}")
