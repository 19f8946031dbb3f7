package com.bellalia.mediecinelibraryrealize.view;

public class NoDataView {
}
