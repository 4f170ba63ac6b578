/*
 * A session of a known identity; adds nothing to M15AuthSession.
 */
package com.dravetec.core.auth.model2

interface M15AuthIdentity : M15AuthSession
