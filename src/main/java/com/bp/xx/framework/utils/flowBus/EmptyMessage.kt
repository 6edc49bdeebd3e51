/*
 * Payload-free value that SweetFlowBus's key-only post and observe overloads send.
 */
package com.bp.xx.framework.utils.flowBus

object EmptyMessage
