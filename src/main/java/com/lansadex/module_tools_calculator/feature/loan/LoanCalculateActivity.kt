/*
 * Mortgage calculator with equal monthly instalments: principal, annual rate (%) and years in,
 * the monthly payment and the total interest out.
 */
package com.lansadex.module_tools_calculator.feature.loan

import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_tools_calculator.databinding.CalculatorActivityLoanBinding
import kotlin.math.pow

class LoanCalculateActivity :
    BaseActivity<BaseViewModel, CalculatorActivityLoanBinding>(CalculatorActivityLoanBinding::inflate) {

    override fun initView() {
        setRootStatusBarPadding()
        binding.tvCalculate.setOnClickListener {
            val principal = binding.etPrincipal.text.toString().toDoubleOrNull()
            val rate = binding.etRate.text.toString().toDoubleOrNull()
            val years = binding.etYears.text.toString().toIntOrNull()
            // Any field that fails to parse, or a term of zero or fewer years, is refused with the
            // toast; a rate of 0 passes and is handled below.
            if (principal == null || rate == null || years == null || years <= 0) {
                showToast("请输入贷款金额、年利率和年限")
                return@setOnClickListener
            }
            val months = years * 12
            val monthlyRate = rate / 100 / 12
            // With r the monthly rate and n the months, M = P·r·(1+r)^n / ((1+r)^n − 1). At r = 0
            // this divides by zero, so P/n is used instead. For example, 1,000,000 at 4.9% over 30
            // years gives r ≈ 0.0040833, n = 360 and M ≈ 5307.27.
            val monthly = if (monthlyRate == 0.0) principal / months else
                principal * monthlyRate * (1 + monthlyRate).pow(months) / ((1 + monthlyRate).pow(months) - 1)
            binding.tvMonthly.text = "%.2f".format(monthly)
            // The unrounded monthly value is used here. That gives 910616.19, not the 910617.20
            // you would get from 5307.27 × 360 − 1,000,000.
            binding.tvInterest.text = "%.2f".format(monthly * months - principal)
        }
    }
}
