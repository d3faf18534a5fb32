/*
 * Shows an onboarding flow as a swipeable pager of pages taken from the view model's
 * onboardingItems, with a page indicator, a Next/Finish button and a skip icon layered on top.
 * OnBoardingUI creates one pager state and shares it between the pager, the indicator and the
 * button, so all three follow the same current page. The button reads that page both to pick its
 * label and to decide whether to scroll forward or end the flow. PageUI draws one item from its
 * image, title and description resource ids, and both ending paths call the same finish callback.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.viewmodels.OnboardingViewModel
import kotlinx.coroutines.launch

@Composable
fun OnBoardingUI(
    viewModel: OnboardingViewModel,
    onAppOnBoardingFinishClick: () -> Unit
) {
    // Remembered across recompositions, so the current page survives redraws; the pager writes it,
    // and the indicator and button read it.
    val pagerState = rememberPagerState()
    // animateScrollToPage is a suspend function and onClick is not, so the scroll is launched in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    // Both spacers take their height from the status bar insets and are emitted before the Box.
    Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.statusBars))

    // systemBarsPadding comes before background, so the colour fills only the padded area inside
    // the system bars.
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .background(colorResource(R.color.modals_color))
            .fillMaxSize()
    ) {
        ConstraintLayout(
            Modifier
        ) {
            // The indicator column is pinned to the parent's top and the pager hangs from its
            // bottom, so the dots and button sit above the pages even though the pager is declared
            // first.
            val (pager, indicator) = createRefs()

            Column(
                Modifier.constrainAs(pager) {
                    start.linkTo(parent.start)
                    top.linkTo(indicator.bottom)
                }
            ) {
                // The page count and the page lambda both read onboardingItems, so each index
                // passed to PageUI is a valid list position.
                HorizontalPager(
                    count = viewModel.onboardingItems.size,
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                ) { page ->
                    PageUI(viewModel.onboardingItems[page])
                }
            }

            Column(
                Modifier.constrainAs(indicator) {
                    top.linkTo(parent.top)
                }
            ) {
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp),
                    activeColor = colorResource(R.color.modals_text_color)
                )

                Button(
                    // Advance to the next page, or finish on the last one
                    onClick = {
                        if (pagerState.currentPage == viewModel.onboardingItems.size - 1) {
                            onAppOnBoardingFinishClick()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 64.dp, vertical = 12.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.modals_text_color),
                        contentColor = Color.White
                    ),
                    content = {
                        val nextTextButton = if (pagerState.currentPage < viewModel.onboardingItems.size - 1) {
                            stringResource(id = R.string.settings_wizard_button_next)
                        } else stringResource(id = R.string.settings_wizard_button_finish)
                        Text(
                            text = nextTextButton,
                            modifier = Modifier
                                .animateContentSize()
                                .padding(vertical = 4.dp),
                            color = colorResource(R.color.modals_color),
                            fontSize = 18.sp,
                        )
                    },
                )
            }
        }

        // Declared after the ConstraintLayout inside the Box, so it draws on top in the top-end
        // corner. Tapping it calls the same callback as finishing, so the caller cannot tell a
        // skip from a finish.
        Image(
            painter = painterResource(id = R.drawable.ic_outline_cancel),
            contentDescription = stringResource(id = R.string.settings_wizard_button_skip),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 32.dp, end = 32.dp)
                .clickable { onAppOnBoardingFinishClick() },
            colorFilter = ColorFilter.tint(colorResource(R.color.modals_text_color))
        )
    }
}

@Composable
fun PageUI(page: Page) {
    Column(
        Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxHeight(0.8f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            Modifier
                .background(colorResource(R.color.on_boarding_background_grey), RoundedCornerShape(8.dp))
                .padding(horizontal = 32.dp, vertical = 32.dp)
                .fillMaxWidth()
        ) {
            // Drawn from the page's drawable id and limited to 350 by 300 dp. A null
            // contentDescription marks it as decorative for accessibility services.
            Image(
                painter = painterResource(id = page.image),
                contentDescription = null,
                modifier = Modifier
                    .sizeIn(maxWidth = 350.dp, maxHeight = 300.dp)
                    .align(Alignment.Center)
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The title and description are resolved from the page's string ids and differ only in
        // size, 22 sp against 16 sp.
        Text(
            text = stringResource(id = page.title),
            modifier = Modifier.padding(horizontal = 38.dp),
            color = colorResource(R.color.modals_text_color),
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = page.description),
            modifier = Modifier.padding(horizontal = 38.dp),
            color = colorResource(R.color.modals_text_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )

        // Leaves a 12 dp gap below the description at the end of the scrollable content.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
