package com.jetbrains.rd.platform.codeWithMe.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/** A UDP socket shared by several users, each of which listens to the packets of one peer address. */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress

  fun send(bytes: ByteArray, address: InetSocketAddress)

  /** Hands [handler] each packet that comes from [address] while [lifetime] is alive. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit)

  /** Hands [handler] each packet, with its sender, that no user of a specific address takes, while [lifetime] is alive. */
  fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit)
}
