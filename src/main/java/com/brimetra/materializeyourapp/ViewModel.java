package com.brimetra.materializeyourapp;

/**
 * What a row stands for: the tag of a row's view, handed to RecyclerViewAdapter.OnItemClickListener.
 */
public interface ViewModel {
}
