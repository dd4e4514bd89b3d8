// Stand-in for the Paper API (not the real thing): the strings of an item's custom model data.
package io.papermc.paper.datacomponent.item;

import java.util.List;

public record CustomModelData(List<String> strings) {
}
