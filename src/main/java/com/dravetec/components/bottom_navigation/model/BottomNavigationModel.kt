package com.dravetec.components.bottom_navigation.model

/** The items of the bottom navigation bar, in menu order. */
data class BottomNavigationModel(
    val items: List<BottomBarItem>,
)
