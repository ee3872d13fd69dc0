/*
 * Tests ManualCardEntryFeature directly. It covers the headless transaction lookup against the
 * stub backend and what setup needs from its Register. It also covers the prerequisites asked for
 * each action, in normal and dev mode. Last, it checks that the payment models decode from JSON
 * and survive a Parcel round trip.
 */
package com.torlatro.sdk.feature.manualcardentry.ui

import android.os.Parcel
import android.os.Parcelable
import com.torlatro.android.entities.CountryId
import com.torlatro.android.entities.CurrencyId
import com.torlatro.sdk.TestSdk
import com.torlatro.sdk.Torlatro
import com.torlatro.sdk.commons.network.Scope
import com.torlatro.sdk.core.ModuleStore
import com.torlatro.sdk.core.Register
import com.torlatro.sdk.core.network.NetworkModule
import com.torlatro.sdk.core.permission.Prerequisite
import com.torlatro.sdk.core.user.UserModule
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction.Activation
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction.Payment
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction.Refund
import com.torlatro.sdk.feature.manualcardentry.ui.ManualCardEntryAction.Transaction
import com.torlatro.sdk.feature.manualcardentry.ui.payments.models.*
import com.torlatro.sdk.feature.manualcardentry.ui.refunds.models.ManualCardEntryRetrieveResult
import com.torlatro.sdk.features.Action
import com.torlatro.sdk.ui.TorlatroResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManualCardEntryFeatureTest {
    private val feature = ManualCardEntryFeature

    @Test
    fun `a payment made at the backend is looked up headless with every field`() {
        TestSdk.start()
        val checkout = ManualCardEntryCheckout("order-7", 4200, CurrencyId.EUR, mapOf("till" to "3"))
        // The payment is made through the repository, bypassing the screens. getOrThrow turns a
        // failed result into a test failure.
        val made = delegate.paymentRepository.createPayment(checkout, "4111111111111111", "12/30", "123").getOrThrow()
        val found = runBlocking { Torlatro.headless(Transaction("order-7")) } as ManualCardEntryRetrieveResult.Completed
        // The expected payload is rebuilt field by field from the created model. The commission is
        // the default KeyInPaymentCommissionModel and details pass through
        // KeyInPaymentCreatedDetails.create, so the lookup must carry every field across.
        val expected = with(made) {
            ManualCardEntryPaymentPayload("order-7", amount, uuid, referenceNumber, type, receiverOrganization, currency, country,
                references, createdAt, KeyInPaymentCommissionModel(), KeyInPaymentCreatedDetails.create(details))
        }
        assertEquals(expected, found.payload)
        // The country comes from the merchant the stub backend serves, not from the checkout.
        assertEquals(listOf(4200L, CountryId.DE, "VISA"), listOf(made.amount, made.country, made.details?.cardType))
        val unknown = runBlocking { Torlatro.headless(Transaction("nope")) }
        assertEquals("No payment has reference nope", (unknown as ManualCardEntryRetrieveResult.Failed).reason)
        // Activation has no headless form, so the failure names both the feature and the action.
        assertEquals("ManualCardEntryFeature serves no headless action: Activation",
            (runBlocking { Torlatro.headless(Activation) } as TorlatroResult.Failed).reason)
    }

    @Test
    fun `setup needs a ModuleStore with both modules`() {
        // A Register that is not a ModuleStore is refused. A ModuleStore missing either module
        // fails with that module's class in the message.
        assertEquals("Register is not implemented correctly.",
            assertThrows(IllegalStateException::class.java) { feature.setup(object : Register {}) }.message)
        assertEquals("No module found for: ${NetworkModule::class.java}", assertThrows(IllegalStateException::class.java) {
            feature.setup(ModuleStore().apply { register(UserModule()) })
        }.message)
        assertEquals("No module found for: ${UserModule::class.java}", assertThrows(IllegalStateException::class.java) {
            feature.setup(ModuleStore().apply { register(NetworkModule()) })
        }.message)
    }

    @Test
    fun `prerequisites per action`() {
        val location = listOf(Prerequisite.Permission.Location, Prerequisite.SystemFeature.Location)
        val payment = listOf(Prerequisite.SystemFeature.Network, Prerequisite.Authentication.Granted(Scope.Payment))
        val refund = listOf(Prerequisite.SystemFeature.Network, Prerequisite.Authentication.Elevated(Scope.Refund))
        val actions = listOf(Payment(1, "r"), Activation, Transaction("r"), Refund("r"))
        // Every action needs Network. Payment, Activation and Transaction need Granted(Payment),
        // while Refund needs Elevated(Refund). Only Payment and Refund add the two Location
        // prerequisites. assertEquals compares lists, so the order counts as well.
        assertEquals(listOf(payment + location, payment, payment, refund + location), actions.map(feature::requirements))
        // Dev mode asks nothing of Payment, Activation or Refund. distinct collapses their three
        // results into one empty list.
        assertEquals(listOf(emptyList<Prerequisite>()), (actions - Transaction("r")).map(feature::devModeRequirements).distinct())
        // An action from outside this feature is rejected with IllegalArgumentException.
        // Transaction has no dev-mode requirements and no screen in either mode.
        assertThrows(IllegalArgumentException::class.java) { feature.requirements(object : Action {}) }
        assertThrows(IllegalArgumentException::class.java) { feature.devModeRequirements(Transaction("r")) }
        assertThrows(AssertionError::class.java) { feature.screen(Transaction("r")) }
        assertThrows(AssertionError::class.java) { feature.devModeScreen(Transaction("r")) }
    }

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // The position is rewound so the read starts at the first written byte. dataAvail being 0
        // afterwards shows that the reader consumed everything the writer wrote.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { assertEquals(0, parcel.dataAvail()) }
    }

    @Test
    fun `models decode from the backend's JSON and survive a Parcel`() {
        // This JSON sets every optional field, including nested commission, details and device
        // location.
        val full = Json.decodeFromString<ManualCardEntryPaymentNetworkModel>(
            """{"type":"payment","uuid":"u","receiverOrganization":"m","amount":5,"currency":"GBP","country":"GB",
            "referenceNumber":"KI1","references":{"a":"b","c":"d"},"createdAt":"t","commission":{"fixed":3,"percentage":1.5},
            "details":{"paypalInvoiceId":"i","paypalTransactionId":"x","cardType":"VISA","maskedPan":"**** 1","authorizationCode":"c"},
            "userDeviceInfo":{"latitude":51.5,"longitude":-0.1}}""",
        )
        assertEquals(Commission(3, 1.5), full.commission)
        assertEquals(UserDeviceInfo(51.5, -0.1), full.userDeviceInfo)
        // bare clears every optional field, so both the filled and the absent branches are
        // decoded, written and read.
        val bare = full.copy(receiverOrganization = null, references = emptyMap(), commission = null, details = null, userDeviceInfo = null)
        for (model in listOf(full, bare)) {
            assertEquals(model, roundTrip(model, ManualCardEntryPaymentNetworkModel.CREATOR))
            val payload = ManualCardEntryPaymentPayload.create(ManualCardEntryPaymentUIModel.from(model), "ref")
            assertEquals(payload, roundTrip(payload, ManualCardEntryPaymentPayload.CREATOR))
            // A payload without commission is also checked, because its null path is written
            // separately from the filled one.
            assertEquals(payload.copy(commission = null), roundTrip(payload.copy(commission = null), ManualCardEntryPaymentPayload.CREATOR))
        }
    }
}
