// Stand-in for Citadel: the plain model part that AdvancedModelBox extends and that a box's children are.
package com.github.alexthe666.citadel.client.model;

public class BasicModelPart {
}
